#include <iostream>
#include <string>

int main() {
    std::string line;
    std::getline(std::cin, line);
    int n = 0;
    for (char c : line) n += std::string("aeiou").find(c) != std::string::npos;
    std::cout << n << std::endl;
}
