public class Screen2 extends MainCanvas {
}
